/*
 * Process-wide mutable flag, false until some code sets it.
 */
package com.valneria.vkan.config

object GlobalConfig {

    var isShowLogin = false
}
