/*
 * Keeps one shared, lazily created counter that wraps from 255 back to 0.
 */
package com.Velrotra.komfovent_C5_app;

/***********
 * SINGLTON *
 ***********/
public class MyServiceManager {
    private static  MyServiceManager instance = null;
    private int count;
    /**
     * Being synchronized ensures two simultaneous first calls still create just one instance.
     */
    public static synchronized MyServiceManager getInstance()
    {
        if (instance == null)
        {
            instance = new MyServiceManager();
        }
        return instance;
    }
    public void setCountIncrease()
    {
        // Counts up to 255 and then wraps to 0, so the value always fits in one unsigned byte.
        if(count<255)
            count++;
        else
            count = 0;
    }
    public int getCount()
    {
        return count;
    }
}
