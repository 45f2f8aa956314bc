package com.bririlor.v2.data.enum_

// 푸시 유형
enum class PushType {
    /**
     * Renaming or reordering these constants changes their name and ordinal values.
     */
    P_NOTI,             // 일반 Push
    P_OPERATE,          // 관리자 Noti
    P_AUTO,             // 오토봇 Push
    P_UPDATE,           // 업데이트 Push
    P_TEMP              // 임시저장 Push
}
