// Stand-in for TakePhoto's TResult (TakePhoto library, not served by any registry).
package org.devio.takephoto.model;

import java.util.ArrayList;

/** What a take-photo / pick-photo flow hands to takeSuccess / takeFail. */
public class TResult {
    private final ArrayList<TImage> images;

    private TResult(ArrayList<TImage> images) { this.images = images; }

    public static TResult of(TImage image) {
        ArrayList<TImage> list = new ArrayList<>();
        list.add(image);
        return new TResult(list);
    }

    public ArrayList<TImage> getImages() { return images; }
}
