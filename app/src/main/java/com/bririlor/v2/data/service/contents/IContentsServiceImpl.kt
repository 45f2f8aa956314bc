/*
 * Serves content data to the app. The two list methods forward their arguments to the
 * ContentsService client and return its Observable, with the request run on the RxJava io
 * scheduler and results delivered on the Android main thread. The video list is not fetched. It is
 * built locally from fixed arrays. One client, created with the instance, serves both network
 * calls, so callers handle every emission on the main thread.
 */
package com.bririlor.v2.data.service.contents

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.model.ContentsVO
import com.v1.videoparsing.model.LinkVO

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IContentsServiceImpl : IContentsService {

    /**
     * Built once when the instance is constructed, and reused by getContentsList and
     * getSeriesList.
     */
    private val contentsService : ContentsService = ContentsService.create()

    /**
     * Passes every filter through unchanged except type, which is sent as its toString() text.
     * subscribeOn moves the network work to the io pool, and observeOn delivers the ContentsVO on
     * the main thread, so UI code can use it directly.
     */
    override fun getContentsList(type: Category, search: String, page: Int, sort: String, tag: String, title: String, categoryName: String): Observable<ContentsVO> {
        return contentsService.getContentList(type.toString(), search, page, sort, tag, title, categoryName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses the same threading as getContentsList. The series for name within the given category is
     * fetched on io and emitted on the main thread as one list.
     */
    override fun getSeriesList(type: Category, name: String): Observable<List<ContentVO>> {
        return contentsService.getSeriesList(type.toString(), name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Makes no request. It returns the ten fixed links from mockLinkList as a new list on each
     * call.
     */
    override fun getVideoList(): ArrayList<LinkVO> {
        return mockLinkList()
    }

    /**
     * Builds one ContentVO per title in nameSeries, in array order, with only name set.
     */
    private fun mockSeriesList(): ArrayList<ContentVO> {
            val nameSeries = arrayOf(
                    "밥 잘 사주는 예쁜 누나 1회 – 첫방송 20180330",
                    "밥 잘 사주는 예쁜 누나 2회 20180331",
                    "밥 잘 사주는 예쁜 누나 3회 20180406",
                    "밥 잘 사주는 예쁜 누나 4회 20180407"
            )
            val series = ArrayList<ContentVO>()
            for(name in nameSeries){
                val vo = ContentVO()
                vo.name = name
                series.add(vo)
            }
            println(series)
            return series

        }

    private fun mockLinkList() : ArrayList<LinkVO>{
        // types and urls are parallel arrays: the entry at index k in types labels the link at
        // index k in urls. Both must keep the same order, and urls must be at least as long as
        // types.
        val types = arrayOf("OpenLoad", "Estream", "Streamango", "K-VID" ,"K-VID", "Estream", "Rapidvideo", "ETC'", "ETC", "HDVid")
        val urls = arrayOf("https://openload.co/embed/Rol8I2t-4ow"
                            , "https://estream.to/embed-cekr1py2a5is.html"
                            , "https://streamango.com/embed/poqofrbeooasdnrn/_E04_180407_450p_mp4"

                            , "//k-vid.net/streaming.php?id=MTM5OTcy&title=Something+in+the+Rain+episode+4&typesub=RAW"
                            , "//k-vid.net/load.php?id=MTM5OTcy&title=Something+in+the+Rain+episode+4&typesub=RAW"

                            , "https://estream.to/embed-t3i2n1jgxgc5.html"
                            , "https://www.rapidvideo.com/e/FQ4Z0B2ZLB"
                            , "https://thevideo.me/embed-ap68awjdqqy2.html"
                            , "https://www2.watchasian.co/something-in-the-rain-episode-4.html"
                            , "https://bit.ly/2HlIS3e"
                                    )

        val linkList = ArrayList<LinkVO>()
        var i = 0
        val n = types.size

        // The do-while runs the body before testing, and i++ compares the old i with n - 1 before
        // incrementing. With n = 10 the body runs for i = 0 to 9 and stops after comparing 9 with
        // 9, which gives ten links. An empty types array would still run the body once and throw
        // on types[0].
        do {
            val vo = LinkVO()
            vo.type = types[i]
            vo.url = urls[i]
            linkList.add(vo)
        } while (i++ != n - 1)


        return linkList
    }

    /**
     * Builds the catalogue in two passes. The first pass creates one ContentVO per name, and the
     * second assigns thumbnails by position, so thumbnails[k] belongs to names[k].
     */
    private fun mockList() : ArrayList<ContentVO>{
        val names = arrayOf(
                "TV소설 파도야 파도야",
                "데릴남편 오작두",
                "작은 신의 아이들" ,
                "착한마녀전",
                "대군 사랑을 그리다",
                "키스 먼저 할까요?",
                "마술학교",
                "추리의 여왕 시즌2",
                "인형의 집" ,
                "해피시스터즈" ,
                "고품격 짝사랑",
                "으라차차 와이키키" ,
                "우리가 만난 기적",
                "시를 잊은 그대에게" ,
                "손 꼭 잡고, 지는 석양을 바라보자" ,
                "나의 아저씨",
                "역류",
                "밥 잘 사주는 예쁜 누나",
                "전생에 웬수들" ,
                "부잣집 아들" ,
                "미워도 사랑해",
                "스위치 - 세상을 바꿔라",
                "같이 살래요",
                "그남자 오수",
                "라이브",
                "위대한 유혹자"
        )

        val thumbnails = arrayOf(
                "http://dasiyo.net/data/file/drama_ing/1077963918_oXYnreg9_b89836a004e8acd98da2b65156987cf41c8049a7.jpg",
                "http://dasiyo.net/data/file/drama_ing/1077963896_w2Kg8QNO_8a7500f20aabd78a0b04083de84722858e7e08aa.jpg",
                "http://dasiyo.net/data/file/drama_ing/1077963896_lA391PjG_71c0f882d5a7a952cd8ac4068793d3e60c66a3bd.jpg",
                "http://dasiyo.net/data/file/drama_ing/1077963896_Q49WhsiJ_8148082f105b71ee3a02625085542cb736eb5934.jpg",
                "http://dasiyo.net/data/file/drama_ing/1077963865_2lzI6AjT_3b08ed22f51278a98dd4721bc99454030bb56c3b.png",
                "http://dasiyo.net/data/file/drama_ing/1077963862_oCTx6NZ1_c13a3a80ee9f0750aea3fdab05cd2233754e90ca.jpg",
                "http://dasiyo.net/data/file/drama_ing/1077963873_9zwMbUIL_5190ba630dd6ec2cc3bcd1e1bfefb1e639c50120.jpg",
                "http://dasiyo.net/data/file/drama_ing/1077963901_akQBHVi0_d1d80721f0267eab48898ef383b58555ac35076c.jpg",
                "http://dasiyo.net/data/file/drama_ing/1077963886_0WKc1XLb_e3282c0f3c9bf802d7e49d0e877fb1edd9e2f29d.jpg",
                "http://dasiyo.net/data/file/drama_ing/3109820492_yCILlU7R_fe7837b3ba39efb1b00a249309bb388617502d09.jpg",
                "http://dasiyo.net/data/file/drama_ing/3109820462_fETybvX4_e9eaba8f09e6685c42bd46b9177d10edfd2e1bc7.jpg",
                "http://dasiyo.net/data/file/drama_ing/1077963811_sezZQFi5_1b69903727677b44f26c8c1ca5b08bccbecc923d.jpg",
                "http://dasiyo.net/data/file/drama_ing/758684062_XynQ0h8A_fb1938c4f196c052e7510e4936ec8ae58d20e688.jpg",
                "http://dasiyo.net/data/file/drama_ing/758684062_Xrc28TjC_ca69560f3b0138ff684f1e6c8102186ef03f612b.jpg",
                "http://dasiyo.net/data/file/drama_ing/758684024_QaTGDyJ4_b475e98c7a3bc28060d93b2e7a70c90d9329d93b.jpg",
                "http://dasiyo.net/data/file/drama_ing/758684024_SHJwLI5a_9d5f935ca294f4ac2bb42df16bf0c8da91fd54da.jpg",
                "http://dasiyo.net/data/file/drama_ing/3109820492_q5jOPBtb_9efefc1f29537461cd78950a9deb71aad03df95f.jpg",
                "http://dasiyo.net/data/file/drama_ing/1439372657_YUcuJZFI_2b26c2d82a14aa22046e5485542e886c831e169b.jpg",
                "http://dasiyo.net/data/file/drama_ing/3109820492_o9bTDis0_45c1c1a496b26009091ec2bc77fecef2c5aca35a.jpg",
                "http://dasiyo.net/data/file/drama_ing/758684055_KAD5fjWY_1c4a26077999ae7d31afd1931295569feb4a79a5.jpg",
                "http://dasiyo.net/data/file/drama_ing/3109820492_iVn4F8Hj_0b8a056147f0d95ad1965689d41965e6bd5e70be.jpg",
                "http://dasiyo.net/data/file/drama_ing/758683972_twY9mMLS_47ce554595fd5c2141dc8fa9bc170b9bd14155a0.jpeg",
                "http://dasiyo.net/data/file/drama_ing/758683974_BemYy1ng_83bd074684e95e36e97a0354452583bde995a91d.jpg",
                "http://dasiyo.net/data/file/drama_ing/1077963914_aJ6meTwc_cebed6eccd93481ad85933c3638d3f44f1c6e3de.jpg",
                "http://dasiyo.net/data/file/drama_ing/1077963831_qkwOrD6p_a8a47f7d36489d7a1dc419cf1102320d1802e94c.jpg",
                "http://dasiyo.net/data/file/drama_ing/1077963896_jR6Mm4VC_4efc63e193f1b5152716415f5ce45df860978c94.jpg")
        var i = 0
        val n = names.size
        val list = ArrayList<ContentVO>()
        // i <= n - 1 is the same bound as i < n, so it covers indices 0 to 25 for the 26 names.
        while (i <= n - 1) {
            val vo = ContentVO()
            vo.name = names[i]
            list.add(vo)
            i++
        }
        i = 0
        val m = thumbnails.size
        // This pass indexes into list, so thumbnails must not outnumber names. A longer array
        // would throw IndexOutOfBoundsException, and a shorter one would leave the last entries
        // without a thumbnail assigned.
        while (i <= m - 1) {
            list[i].thumbnail = thumbnails[i]
            i++
        }
        println(list)

        return list
    }
}
