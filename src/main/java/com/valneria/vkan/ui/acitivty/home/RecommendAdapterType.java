package com.valneria.vkan.ui.acitivty.home;

/**
 * Which list a RecommendAdapter fills: the home recommendations, or a topic's recommended or
 * full article list.
 */
public enum RecommendAdapterType {
    HOMERECOMMEND,
    TOPICRECOMMEND,
    TOPICALLARTICLE
}
