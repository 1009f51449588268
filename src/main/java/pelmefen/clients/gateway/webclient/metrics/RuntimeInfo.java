/*
 * Process-wide singleton holding gateway settings given as strings (host, port, debug flag, video)
 * plus runtime facts. It builds one-line descriptions of the runtime, the OS, maximum memory and
 * the gateway address. The Java version check is computed once, when the instance is created at
 * class load.
 */
package pelmefen.clients.gateway.webclient.metrics;

import pelmefen.clients.gateway.xml.XmlUtils;

public final class RuntimeInfo
{
    private static final RuntimeInfo instance = new RuntimeInfo();
    private boolean javaVersionAtLeast16;
    private String video;
    private int port = 9000;
    private String host = "";
    private boolean debugEnabled;

    private RuntimeInfo()
    {
        String version = System.getProperty("java.version");
        // the numbers only, e.g. "17-ea" or "1.8.0_292"
        String[] parts = version.split("[^0-9]+");
        // Example: "1.8.0_292" splits into 1, 8, 0 and 292, giving 1.8; "17-ea" gives 17 with
        // minor 0, so 17.0; both pass the 1.6 threshold.
        String major = parts[0];
        // newer runtimes may report only a major version, e.g. "21"
        String minor = parts.length > 1 ? parts[1] : "0";
        String majorMinor = major + '.' + minor;
        javaVersionAtLeast16 = Double.parseDouble(majorMinor) >= 1.6D;
    }
    
    public static RuntimeInfo getInstance()
    {
        return instance;
    }

    public final void setVideo(String video)
    {
        this.video = video;
    }

    public final void setDebugEnabled(String value)
    {
        // Boolean.valueOf is true only for "true", ignoring case; null or any other text gives
        // false.
        debugEnabled = Boolean.valueOf(value);
    }

    public final void setPort(String value)
    {
        // Passes 9000 as the default to XmlUtils.parseIntOrDefault, matching the field's initial
        // value.
        port = XmlUtils.parseIntOrDefault(value, 9000);
    }

    public final void setHost(String value)
    {
        host = value;
    }

    public final boolean isJavaVersionAtLeast16()
    {
        return javaVersionAtLeast16;
    }

    public final String getVideo()
    {
        return video;
    }

    public final int getPort()
    {
        return port;
    }

    public final String getHost()
    {
        return host;
    }

    public final boolean isDebugEnabled()
    {
        return debugEnabled;
    }

    public final String describeJavaRuntime()
    {
        return (new StringBuffer("Java Runtime Environment: ")).append(System.getProperty("java.version")).append(" - ").append(System.getProperty("java.vendor")).toString();
    }

    public final String describeOperatingSystem()
    {
        return (new StringBuffer("Operating system: ")).append(System.getProperty("os.name")).append(' ').append(System.getProperty("os.arch")).append(" v").append(System.getProperty("os.version")).toString();
    }

    public static String describeMaxMemory()
    {
        // Two integer divisions, so the byte count rounds down to whole units of 1024 × 1024
        // bytes.
        long mb = (Runtime.getRuntime().maxMemory() / 1024L) / 1024L;
        return (new StringBuffer("Maximum memory: ")).append(mb).append(" MB").toString();
    }

    public final String describeGateway()
    {
        String h = "".equals(host) ? "localhost" : host;
        return (new StringBuffer("Gateway: http://")).append(h).append(":").append(port).toString();
    }

    public final boolean isSecure()
    {
    	// Always false, so NativeCodec.initialize passes false to init.
    	return false;
    }
}
