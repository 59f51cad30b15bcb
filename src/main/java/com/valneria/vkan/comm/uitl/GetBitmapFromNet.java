/*
 * Reads everything behind a URL string into a byte array and decodes it as a Bitmap, with copy
 * moving the bytes in 2 KB chunks. A malformed URL, an I/O error or undecodable data yields null.
 */
package com.valneria.vkan.comm.uitl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 获取本地或者网络bitmap
 */
public class GetBitmapFromNet {

    private static final int IO_BUFFER_SIZE = 2 * 1024;

    public static Bitmap GetLocalOrNetBitmap(String url){
        Bitmap bmp = null;
        try {
            URL pictureUrl = new URL(url);
            InputStream in = new BufferedInputStream(pictureUrl.openStream(), IO_BUFFER_SIZE);
            ByteArrayOutputStream dataStream =new ByteArrayOutputStream();
            OutputStream out=new BufferedOutputStream(dataStream,IO_BUFFER_SIZE);
            copy(in,out);
            // Pushes bytes still held in the 2 KB buffer into dataStream, or the tail would be
            // missing from data.
            out.flush();
            byte[] data=dataStream.toByteArray();
            bmp= BitmapFactory.decodeByteArray(data,0,data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException{
        byte[] b=new byte[IO_BUFFER_SIZE];
        int read;
        // Writes only read bytes, since the final chunk may fill b partly.
        while((read=in.read(b))!=-1){
            out.write(b,0,read);
        }
    }
}
