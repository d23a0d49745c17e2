// Stand-in for the Xiaomi mediation SDK's per-network init switch
// (com.xiaomi.ad.mediation.internal.loader.TaskCreateInterceptor): whether the Bytedance and Tencent networks
// are initialised. MiMoNewSdk.init switches both on.
package com.xiaomi.ad.mediation.internal.loader;

public class TaskCreateInterceptor {

    private static volatile boolean bytedanceInit;
    private static volatile boolean tencentInit;

    /** The Tencent state for a name naming Tencent/GDT, else the Bytedance state. */
    public static boolean getInitState(String network) {
        String name = network == null ? "" : network.toLowerCase();
        if (name.contains("tencent") || name.contains("gdt") || name.contains("qq")) {
            return tencentInit;
        }
        return bytedanceInit;
    }

    public static void setBytedanceInitState(boolean state) {
        bytedanceInit = state;
    }

    public static void setTencentInitState(boolean state) {
        tencentInit = state;
    }
}
