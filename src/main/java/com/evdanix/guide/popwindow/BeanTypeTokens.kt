package com.evdanix.guide.popwindow

import com.evdanix.guide.bean.GuideInfoBean
import com.evdanix.guide.bean.PopWindowBean
import com.google.gson.reflect.TypeToken

/**
 * Gson types of the bean a recreated PopWindowStyleFirst / PopWindowStyleProfession restores.
 */
class FirstBeanTypeToken : TypeToken<PopWindowBean<GuideInfoBean.GuidePopOptionBean>>()

class ProfessionBeanTypeToken : TypeToken<PopWindowBean<GuideInfoBean.GuidePopOptionBean>>()
