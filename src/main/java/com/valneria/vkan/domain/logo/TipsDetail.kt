/*
 * Immutable popup entry pairing an integer count with its message text.
 */
package com.valneria.vkan.domain.logo

data class TipsDetail(val count: Int, val msg: String)
