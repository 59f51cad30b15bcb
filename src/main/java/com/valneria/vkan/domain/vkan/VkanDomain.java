package com.valneria.vkan.domain.vkan;

/**
 * 杂志domain
 */
public class VkanDomain {

}
