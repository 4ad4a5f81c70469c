// Stand-in for the WeChat SDK sample helper code (net.sourceforge.simcpux), which no registry serves.
package net.sourceforge.simcpux;

/** WeChat app settings. */
public class Constants {

    /** Placeholder: this build has no WeChat app id. */
    public static final String APP_ID = "wx0000000000000000";
}
