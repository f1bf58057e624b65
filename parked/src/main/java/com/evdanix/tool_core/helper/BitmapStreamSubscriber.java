package com.evdanix.tool_core.helper;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;

/**
 * 获取图片数据流的订阅者，结果通过 onStreamReady 回调
 */
public abstract class BitmapStreamSubscriber extends com.facebook.b.b_2<com.facebook.common.g.a_2<com.facebook.common.f.g>> {
    @Override
    public void b(com.facebook.b.c_2<com.facebook.common.g.a_2<com.facebook.common.f.g>> dataSource) {
        if(!dataSource.b()){
            return;
        }
        com.facebook.common.g.a_2<com.facebook.common.f.g> closeableImage=dataSource.d();
        BufferedInputStream bufferedInputStream=null;
        try {
            if(closeableImage!=null){
                com.facebook.common.f.g image=closeableImage.a();
                com.facebook.common.f.i inputStream=new com.facebook.common.f.i(image);
                bufferedInputStream=new BufferedInputStream(inputStream);
            }
            onStreamReady(bufferedInputStream);
        } finally {
            dataSource.h();
            com.facebook.common.g.a_2.c(closeableImage);
        }


    }

    protected abstract void onStreamReady(@Nullable BufferedInputStream bufferedInputStream);
}
