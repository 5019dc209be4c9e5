/*
 * Pairs a contact bitmap with a string id; AsyncImageLoader fills only bmp.
 */
package com.chinamobile.uc.uitools;

import android.graphics.Bitmap;

public class ContactsBitmap {
    public Bitmap bmp;
    public String id;
}
