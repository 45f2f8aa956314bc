/*
 * Defines the contents operations in the app's own terms: Category replaces the raw contentsType
 * string, and getVideoList returns its links directly rather than as an Observable.
 */
package com.bririlor.v2.data.service.contents

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.model.ContentsVO
import com.v1.videoparsing.model.LinkVO

import io.reactivex.Observable

import java.util.ArrayList

interface IContentsService {
    fun getContentsList(type : Category, search : String, page : Int, sort : String, tag : String, title : String, categoryName : String) : Observable<ContentsVO>
    fun getSeriesList(type : Category, name : String) : Observable<List<ContentVO>>
    fun getVideoList() : ArrayList<LinkVO>
}
