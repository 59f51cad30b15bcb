/*
 * Parses the submit response; on success data.magazine holds the saved magazine.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import com.valneria.vkan.domain.HttpResultDomain;

public class VkanCreateResultDomain extends HttpResultDomain {
    public Data data;

    public static class Data {
        public Magazine magazine;
    }
}
