/*
 * An empty ViewModel; the ReviewsRepository passed in is not stored.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.ReviewsRepository

class ReviewsViewModel(repository: ReviewsRepository) : ViewModel()
