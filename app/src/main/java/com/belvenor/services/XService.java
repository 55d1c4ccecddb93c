/*
 * Empty subclass of the JPush JCommonService; all of its behaviour comes from the library class.
 */
package com.belvenor.services;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}
