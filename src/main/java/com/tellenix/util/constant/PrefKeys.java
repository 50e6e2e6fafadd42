package com.tellenix.util.constant;

/**
 * Keys of values kept in PrefsUtil.
 */
public interface PrefKeys {
    /** Whether the bundled Resource.zip is still to be installed (default true). */
    String NEED_COPY_RESOURCE = "need_copy_resource";
    /** Prefix, followed by the user name, of the device-info upload state. */
    String SUBMIT_DEVICE_INFO_FLAG = "submit_device_info_flag_";
    /** Whether the app is started for the first time. */
    String LAUNCH_FLAG = "launch_flag";
}
