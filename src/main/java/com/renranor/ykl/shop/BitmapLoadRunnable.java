package com.renranor.ykl.shop;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.renranor.ykl.base.selectphotos.Bimp;
import com.renranor.ykl.base.selectphotos.FileUtils;

import java.io.IOException;

/**
 * Decodes the paths in Bimp.drr from index Bimp.max onward, appends each bitmap to Bimp.bmp, and
 * saves a copy.
 */
class BitmapLoadRunnable
    implements Runnable
{

    BitmapLoadRunnable(UpLoadGoodsActivity.GridAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void run()
    {
        // onRestart and the camera's result each start a loader: one at a time, so each path is
        // decoded once.
        synchronized(Bimp.class)
        {
        do
        {
            // All paths are loaded once max equals the path count. One final refresh is then sent
            // before stopping.
            if(Bimp.max == Bimp.drr.size())
            {
                Message message = new Message();
                message.what = 1;
                adapter.handler.sendMessage(message);
                return;
            }
            try
            {
                String path = (String)Bimp.drr.get(Bimp.max);
                Log.i("INFO", path);
                Bitmap bitmap = Bimp.revitionImageSize(path);
                Bimp.bmp.add(bitmap);
                // Strips the directory and extension. For example, "/x/y/123.jpg" gives "123".
                String fileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                FileUtils.saveBitmap(bitmap, fileName);
                Bimp.max = Bimp.max + 1;
                Message message = new Message();
                message.what = 1;
                adapter.handler.sendMessage(message);
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
                // A path that can't be read is passed over, so the loop moves on to the next.
                Bimp.max = Bimp.max + 1;
            }
        } while(true);
        }
    }

    final UpLoadGoodsActivity.GridAdapter adapter;
}
