package com.bririlor.v2.data.enum_

/**
 * Entries are identified by ordinal and name, so insert new ones at the end and avoid renaming
 * existing ones.
 */
enum class Category {
    MAIN,               // 메인
    NOTIFICATION,       // 공지사항
    DRAMA_KR_ING,       // 국내드라마(방영 중)
    DRAMA_KR_END,       // 국내드라마(종영)
    DRAMA_ETC,          // 해외드라마
    MOVIE,              // 영화
    NEWS,               // 뉴스
    ENTERTAINMENT,      // 예능
    MOVIE_GENRE,        // 영화 장르별
    RECOMMEND_DRAMA,    // 드라마 메인 컨텐츠
    RECOMMEND_ENTER,    // 예능 메인 컨텐츠
    RECOMMEND_MID,      // 2차 컨텐츠 (드라마 - 예능)
    RECOMMEND_MOVIE,    // 영화 메인 컨텐츠
    ADS,                // 스플래시 이미지
    DRAMA_NEW,          // 최신 국내 드라마
    DRAMA_ETC_NEW,      // 최신 해외 드라마
    ENTERTAINMENT_NEW   // 최신 예능
}
