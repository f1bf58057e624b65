package com.evdanix.duiba.duiabang_core.bean

/**
 * The stand-in pages BaseOuterLayer can show over a screen's content.
 */
enum class BaseSubstituteEnum {
    loading,
    loadingwithpage,
    loadingFail,
    noNet,
    noCache,
    noCollect,
    searchEmpty,
    topicEmpty,
    medalEmpty,
    personCollectEmpty,
    personTopicEmpty,
    dataEmpty,
    everyPractiseEmpty
}
