/*
 * Result envelope whose data is an AccountDomain, keeping HttpResultDomain's status fields.
 */
package com.valneria.vkan.domain;

import com.valneria.vkan.domain.logo.AccountDomain;

import java.io.Serializable;

public class HttpResultStringDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public AccountDomain data;
}
