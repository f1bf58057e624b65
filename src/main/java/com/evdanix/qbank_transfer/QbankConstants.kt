package com.evdanix.qbank_transfer

interface QbankConstants {
    companion object {
        /** Class homework (answer-page source 1) and AI-class exam-point practice (source 18). */
        fun getHomeworkPaperType() = CodeConstants.one
        fun getExamPointPaperType() = CodeConstants.eighteen
    }

    /**
     * Paper types of a record as the AI-class report tells them apart: class papers (18) and the
     * VIP-only practice (19) and VIP exam papers (20).
     */
    object VALUES {
        @JvmStatic fun getClassPaperType() = CodeConstants.eighteen
        @JvmStatic fun getVipPaperType() = 19
        @JvmStatic fun getVipExamPaperType() = 20
    }

    /**
     * CODE默认常量
     */
    interface CodeConstants{
        companion object {
            /**
             * These are var, not const, so any caller can reassign them at runtime and change the
             * value every other reader sees.
             */
            var one=1
            var two=2
            var three=3
            /**
             * Private const members are only reachable inside this companion, so other code cannot
             * use four, ten, sixteen, nineteen or twenty.
             */
            private const val four=4
            var five=5
            var eight=8
            var nine=9
            private const val ten=10
            var twelve=12
            private const val sixteen=16
            var eighteen=18
            private const val nineteen=19
            private const val twenty=20
            var twentyOne=21
            /**
             * Both negative codes are mutable, like the other public codes here.
             */
            var negativeHundred=-100
            var negativeHundredOne=-101

            /** Paper sources of the wrong-question and favourites lists (answer page: "CT" / "SC"). */
            val WRONG_TYPE: Int get() = negativeHundred
            val COLLECT_TYPE: Int get() = negativeHundredOne
        }

        /**
         * Java access to the answer-page paper sources (QbankLauncher): 1 class homework (needs
         * classId), 9 mock contest (needs examId, end time, mockType, classifyId), 18 AI class
         * exam-point practice (needs classInfo).
         */
        object VALUES {
            @JvmStatic fun testPaperType() = one
            @JvmStatic fun getPaperType() = nine
            @JvmStatic fun examPointType() = eighteen
            @JvmStatic fun getCoursePointType() = eighteen

            /** Paper types of the question-bank records (AI-class learning report titles). */
            @JvmStatic fun homework() = one
            @JvmStatic fun chapterPractice() = two
            @JvmStatic fun realExamPaper() = three
            @JvmStatic fun mockExamPaper() = five
            @JvmStatic fun specialPractice() = eight
            @JvmStatic fun mockContest() = nine
            @JvmStatic fun knowledgePointPractice() = ten
            @JvmStatic fun brushPractice() = twelve
            @JvmStatic fun aiHomework() = eighteen
        }
    }
    /**
     * 分享
     */
    interface ShareConstants{
        companion object {
            /**
             * All numeric share constants are private, so outside code cannot read them.
             */
            private const val one=1
            private const val two=2
            private const val three=3
            private const val four=4
            private const val five=5
            private const val six=6
            private const val seven=7
            private const val eight=8
            private const val nine=9
            private const val ten=10
            private const val eleven=11
            private const val twelve=12
            private const val thirteen=13
            private const val fourteen=14
            /**
             * actionPrefix and actionTypeKey are the only public string keys here, and both are
             * mutable.
             */
            var actionPrefix=".QBANK_ACTION"
            var actionTypeKey="QBANK_ACTION_TYPE"
            /**
             * The extra-key strings below are private const, so they are visible only inside this
             * companion object.
             */
            private const val shareSourceKey="qbank_share_source"
            private const val actionShareTitleKey="qbank_action_share_title"
            private const val actionShareContentKey="qbank_action_share_content"
            private const val actionShareWeiboContentKey="qbank_action_share_weibo_content"
            private const val actionShareLinkKey="qbank_action_share_link"
            private const val actionShareWeiboLinkKey="qbank_action_share_weibo_link"
            private const val actionShareUrlKey="qbank_action_share_url"
            private const val actionShareAppIdKey="qbank_action_share_appid"
            private const val actionSharePathKey="qbank_action_share_path"
            private const val shareImgKey="qbank_share_img"
            private const val consultSceneKey="qbank_consult_scene"
            private const val consultPositionKey="qbank_consult_position"
            private const val consultTimeKey="qbank_consult_time"
            private const val loginSceneKey="qbank_login_scene"
            private const val loginPositionKey="qbank_login_position"
            private const val actionLiaoTopicIdKey="qbank_action_liao_topic_id"
            private const val sharePdfKey="qbank_share_pdf"
            private const val sharePdfNameKey="qbank_share_pdf_name"
            private const val homePageScrollStateKey="qbank_action_home_page_scrollstate"
            /**
             * This is mutable, and nothing in this file ties it to the number of constants above.
             */
            var actionCount=15
        }

        /**
         * Java access: the broadcast action suffix, the type extra key and the type that asks the
         * host to open the question-bank home (nine).
         */
        object VALUES {
            @JvmStatic fun getAction() = actionPrefix
            @JvmStatic fun getKey() = actionTypeKey
            @JvmStatic fun getExtraKey() = actionTypeKey
            @JvmStatic fun getExtraValue() = nine
        }
    }

    /**
     * 默认常量
     */
    interface DefaultConstants{
        companion object {
            /**
             * These default values are var, so a write anywhere changes them for every reader.
             */
            var minusOne=-1
            var two=2
            var hundred=100

            /** State handed with the class wrong/favourites lists; the answer page opens those fresh. */
            val CLASS_CODE: Int get() = minusOne
        }

        /**
         * Java access to the paper states the answer page knows: -1 fresh paper, 100 report,
         * anything else (2) resumes the user's paper.
         */
        object VALUES {
            @JvmStatic fun modeNew() = minusOne
            @JvmStatic fun modeContinue() = two
            @JvmStatic fun modeFinished() = hundred
        }
    }
}
