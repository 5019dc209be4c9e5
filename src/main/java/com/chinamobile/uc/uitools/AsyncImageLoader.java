/*
 * Loads a contact's cached portrait off the UI thread, trying each of the contact's phone numbers
 * in turn, and shows it in an ImageView. The background step wraps the first bitmap found in a
 * ContactsBitmap, and the UI step then shows it, drops it, or shows the default offline photo.
 */
package com.chinamobile.uc.uitools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.tools.ImageCacheUtil;

import java.util.List;

public class AsyncImageLoader extends AsyncTask<List<String>, Void, ContactsBitmap> {

    private static  String TAG;

    Context cxt;
    private ImageView iv;
    private String tag;

    public AsyncImageLoader(Context cxt, ImageView iv) {
        this.cxt = cxt;
        this.iv = iv;
    }

    @Override
    protected ContactsBitmap doInBackground(List<String>... params) {

        Bitmap bitmap = downloadBitmap(params[0]);
        ContactsBitmap cb = new ContactsBitmap();
        cb.bmp = bitmap;
        return cb;
    }

    private Bitmap downloadBitmap(List<String> phones) {

        Bitmap bitmap = null;

        // Empty numbers are skipped, the first number the cache resolves wins, and an empty list
        // or no hit yields null.
        for(int i=0; i<phones.size(); i++){
            if(!TextUtils.isEmpty(phones.get(i))){
                bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPhone(phones.get(i), cxt);
                if(bitmap != null){
                    return bitmap;
                }
            }
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(ContactsBitmap cb) {
        super.onPostExecute(cb);

        if (cb.bmp != null) {

            // When setTag was called and the view now carries a different tag, the view was bound
            // to another contact in the meantime, so this bitmap is dropped.
            if (tag != null && !tag.equals((String) iv.getTag())){

                return;
            }

            iv.setImageBitmap(cb.bmp);
        } else {

            iv.setImageResource(R.drawable.def_photo_offline);
        }
    }

    /**
     * 判断是否是请求的图片
     * @param contactID
     */
    public void setTag(String contactID) {

        this.tag = contactID;
    }
}
