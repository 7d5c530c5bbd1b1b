package com.pelnotra.nusoma;

/** What MusicUtils asks of the playback service. */
interface IStarService {
    void open(in long[] list, int position);
    void enqueue(in long[] list);
    long[] getQueue();
    int getQueuePosition();
    void setQueuePosition(int index);
    long getAudioId();
    void moveQueueItem(int from, int to);
}
