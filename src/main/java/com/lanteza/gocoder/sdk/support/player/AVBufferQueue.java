/*
 * Holds a first-in, first-out queue of media samples, each with a type, timecode and offset, plus
 * running totals for the oldest and newest timecodes and the bytes held. push appends a copy and
 * moves the newest mark; pop removes the head and moves the oldest mark to the next head.
 */
package com.lanteza.gocoder.sdk.support.player;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AVBufferQueue{
    private static final String TAG = "AVBufferQueue";

    private ConcurrentLinkedQueue<AVBuffer> mBuffers = new ConcurrentLinkedQueue();
    private long mOldestTimecode = 0;
    private long mNewestTimecode = 0;
    private long mNumBytes = 0;

    static class AVBuffer{
        public static final int TYPE_VIDEO_IFRAME = 1;
        public static final int TYPE_VIDEO_PFRAME = 2;
        public static final int TYPE_VIDEO_BFRAME = 3;
        public static final int TYPE_VIDEO_CODEC_CONFIG = 4;
        public static final int TYPE_AUDIO_SAMPLE = 5;
        public static final int TYPE_AUDIO_CODEC_CONFIG = 6;


        private int mSampleType;
        private long mTimecode;
        private byte[] mByteBuffer;
        private long mtimecodeOffset;

        /**
         * Clones the caller's array, so later changes to it do not alter the queued sample.
         */
        AVBuffer(int sampleType,long timecode, byte[] byteBuffer, long timecodeOffset){
            mSampleType=sampleType;
            mTimecode=timecode;

            //maybe can reduce this copy with powerful logic
            mByteBuffer = byteBuffer.clone();

            mtimecodeOffset=timecodeOffset;
        }

        byte[] getByteBuffer(){return mByteBuffer;}
        public int getSampleType(){return mSampleType;}
        public long getTimecode(){return mTimecode;}
        public long getTimecodeOffset(){ return mtimecodeOffset;}

    }
    public AVBufferQueue(){

    }

    public void clear(){
        mOldestTimecode=0;
        mNewestTimecode=0;
        mNumBytes=0;
        mBuffers.clear();
    }

    public long getBufferDuration(){
        // Example: pushes at 1000, 1033 and 1066 give 66. A single buffer gives 0.
        return mNewestTimecode - mOldestTimecode;
    }
    public long getNewestTimecode(){
        return mNewestTimecode;
    }
    public long getOldestTimecode(){
        return mOldestTimecode;
    }
    public boolean isEmpty(){
        return mBuffers.isEmpty();
    }

    /**
     * Returns null when the queue is empty.
     */
    public AVBuffer pop(){
        AVBuffer b=null;
        if(mBuffers.size()>0)
            b = mBuffers.poll();

        if(b!=null)
            mNumBytes-=b.getByteBuffer().length;

        // Example: with 1000 and 1033 queued, a pop leaves oldest at 1033. Emptying the queue
        // resets both marks to zero.
        if(!mBuffers.isEmpty())
            mOldestTimecode = mBuffers.peek().getTimecode();
        else {
            mNewestTimecode=0;
            mOldestTimecode=0;
        }

        return b;
    }
    public void push(int sampleType,long timecode, byte[] buffer, long timecodeOffset){

        // Oldest is set only when the first buffer enters an empty queue.
        if (mBuffers.isEmpty())
            mOldestTimecode=timecode;
        mNewestTimecode=timecode;
        // Adds the same length that pop later subtracts, so the total returns to zero once the
        // queue is drained.
        mNumBytes += buffer.length;

        mBuffers.add(new AVBuffer(sampleType, timecode, buffer, timecodeOffset));
    }

    /**
     * Counts buffers, not bytes.
     */
    public long size(){
        return mBuffers.size();
    }

    public long sizeInBytes(){
        return mNumBytes;
    }
}
