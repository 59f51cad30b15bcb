/*
 * Payload parsed from script JSON and passed to Operation.operation.
 */
package com.valneria.vkan.base

data class OperationDomain(
        var type: Int, //类型（操作类型）
        var parameter: String,
        var callBackJSMethod: String//回調函數名        js语法
)
