/*
 * Launch image is required; the popup map and both urls may be null.
 */
package com.valneria.vkan.domain.logo

import java.util.HashMap

data class LogoData(val launch_img: LaunchImg
                    , val popup: HashMap<String, TipsDetail>?
                    , val game_url: String?
                    , val img_url: String?)
