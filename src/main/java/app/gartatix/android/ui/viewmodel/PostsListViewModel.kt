/*
 * Declares nothing; the PostListRepository given to it is not kept.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.PostListRepository

class PostsListViewModel(repository: PostListRepository) : ViewModel()
