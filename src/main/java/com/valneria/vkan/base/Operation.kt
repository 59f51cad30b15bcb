/*
 * Contract a host activity implements to receive calls forwarded from web script.
 */
package com.valneria.vkan.base

interface Operation {

    fun operation(domain: OperationDomain): String

    fun addObserver(map: Map<String, String>)

    fun removeObserver(map: Map<String, String>)

    fun refreshAll()

    fun reInit()
}
