/*
 * Holds an identity response whose Content wraps one IdMessage; only Content, not the outer class,
 * is declared Serializable.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.db.entity.IdMessage;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;

public class IdentityEntity extends HttpResultDomain {
    public Content data;

    public static class Content implements Serializable {
        public IdMessage id_message;

    }

}
