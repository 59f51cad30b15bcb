/*
 * Immutable launch image record: a type, an action argument and image info.
 */
package com.valneria.vkan.domain.logo

import com.valneria.vkan.domain.ImgInfo

data class LaunchImg(val type: Int,
                     val action_arg: String,
                     val img_info: ImgInfo)
