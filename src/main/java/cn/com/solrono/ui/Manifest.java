/*
 * Holds a custom permission name as a compile-time string constant.
 */
package cn.com.solrono.ui;

public final class Manifest {
    public static final class permission {
        public static final String ui = "getui.permission.GetuiService.cn.com.ean.ui";
    }
}
