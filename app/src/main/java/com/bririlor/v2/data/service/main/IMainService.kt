/*
 * Abstracts main-screen loading: the full MainVO bundle, and a list of ContentVO for one category.
 */
package com.bririlor.v2.data.service.main

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.model.MainVO
import io.reactivex.Observable

interface IMainService {
    fun getMainContentsList(): Observable<MainVO>
    fun getMainMoreContents(type: Category): Observable<List<ContentVO>>
}
