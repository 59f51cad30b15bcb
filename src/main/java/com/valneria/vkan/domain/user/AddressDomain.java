/*
 * Wraps a single AddressDetail in a nested Data holder on top of HttpResultDomain.
 */
package com.valneria.vkan.domain.user;

import com.valneria.vkan.db.entity.AddressDetail;
import com.valneria.vkan.domain.HttpResultDomain;

public class AddressDomain extends HttpResultDomain {

    public Data data;

    public static class Data{
        public AddressDetail address;
    }
}
