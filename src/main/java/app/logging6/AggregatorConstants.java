package app.logging6;

import annotations.NonNull2;

public final class AggregatorConstants {
    @NonNull2
    public static final String logAggregatorTag = "LogAggregator";
    // file name for storing SDK and app settings
    @NonNull2
    public static final String settingsFileName = "SDKAndAppSettings.txt";
    @NonNull2
    public static final String appInformationName = "sdk_app_information";
    // 1 MB, in bytes
    public static final int maxLogSize = 1024 * 1024 ;
}
