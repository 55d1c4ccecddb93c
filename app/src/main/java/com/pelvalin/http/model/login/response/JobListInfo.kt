/*
 * Response whose BaseRespone payload is an ArrayList of Item, each holding a job's id, name and
 * status.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class JobListInfo : BaseRespone<ArrayList<JobListInfo.Item>>() {
    class Item {
        var workId: Int = 0;//职位id
        var workName: String? = null;//职位名称
        var workStatus: Int = 0

    }

}
