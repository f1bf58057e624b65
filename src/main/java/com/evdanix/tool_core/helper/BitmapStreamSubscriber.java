/*
 * A Fresco data subscriber that turns a finished encoded-image result into a BufferedInputStream,
 * hands it to the subclass through onStreamReady, then closes both the data source and the pooled
 * buffer reference. Because the buffer is released as soon as onStreamReady returns,
 * implementations must read the stream within that call.
 */
package com.evdanix.tool_core.helper;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;

/**
 * 获取图片数据流的订阅者，结果通过 onStreamReady 回调
 */
public abstract class BitmapStreamSubscriber extends com.facebook.datasource.BaseDataSubscriber<com.facebook.common.references.CloseableReference<com.facebook.common.memory.PooledByteBuffer>> {
    @Override
    public void onNewResultImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.common.memory.PooledByteBuffer>> dataSource) {
        // Intermediate results are ignored, and only the final result is processed.
        if(!dataSource.isFinished()){
            return;
        }
        com.facebook.common.references.CloseableReference<com.facebook.common.memory.PooledByteBuffer> closeableImage=dataSource.getResult();
        BufferedInputStream bufferedInputStream=null;
        try {
            if(closeableImage!=null){
                com.facebook.common.memory.PooledByteBuffer image=closeableImage.get();
                com.facebook.common.memory.PooledByteBufferInputStream inputStream=new com.facebook.common.memory.PooledByteBufferInputStream(image);
                bufferedInputStream=new BufferedInputStream(inputStream);
            }
            // The subclass receives null here when the data source finished without a result.
            onStreamReady(bufferedInputStream);
        } finally {
            dataSource.close();
            com.facebook.common.references.CloseableReference.closeSafely(closeableImage);
        }


    }

    protected abstract void onStreamReady(@Nullable BufferedInputStream bufferedInputStream);
}
