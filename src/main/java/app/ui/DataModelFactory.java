/*
 * Builds an EventRuntime from five providers. Each get() call asks every provider for its value in
 * turn and passes the results to the EventRuntime constructor, so one factory can produce many
 * runtimes.
 */
package app.ui;

import di.InstanceProvider;
import runtime.EventRuntime;
import scheduling.EventScheduler;
import time.TimeSource;
import upload.EventUploader;
import upload.UploadInitializer;

public final class DataModelFactory implements InstanceProvider {

    public final Object localeProvider;
    public final Object zoneProvider;
    public final Object dataProvider;
    public final Object statsProvider;
    public final Object configProvider;

    @Override
    public Object get() {
        // The five values are passed positionally, so provider order must match EventRuntime's
        // parameters: two TimeSources, then the scheduler, uploader and initializer. A provider
        // returning the wrong type throws ClassCastException here.
        TimeSource firstClock = (TimeSource) ((InstanceProvider) this.localeProvider).get();
        TimeSource secondClock = (TimeSource) ((InstanceProvider) this.zoneProvider).get();
        EventScheduler scheduler = (EventScheduler) ((InstanceProvider) this.dataProvider).get();
        EventUploader uploader = (EventUploader) ((InstanceProvider) this.statsProvider).get();
        UploadInitializer initializer = (UploadInitializer) ((InstanceProvider) this.configProvider).get();
        return new EventRuntime(firstClock,
                secondClock,
                scheduler,
                uploader,
                initializer);
    }


    /**
     * The fields are typed Object but each must be an InstanceProvider; nothing is checked until
     * get() casts them.
     */
    public DataModelFactory(Object localeProvider,
                     Object zoneProvider,
                     Object dataProvider,
                     Object statsProvider,
                     Object configProvider) {
        this.localeProvider = localeProvider;
        this.zoneProvider = zoneProvider;
        this.dataProvider = dataProvider;
        this.statsProvider = statsProvider;
        this.configProvider = configProvider;
    }
}
