/*
 * Sets up a screen in onCreateView: the subclass inflates its binding, then a ViewModelProvider
 * scoped to this fragment yields the view model, built by ViewModalFactory on the subclass's
 * repository. addFragment and leftButtonHandle let screens stack over each other in the activity's
 * container and close again.
 */
package app.gartatix.android.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * A screen with its binding B and its view model VM, which the factory builds on the screen's
 * repository R.
 */
abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : BaseRepository> : Fragment() {
    /**
     * Unset until onCreateView; reading binding or viewModel earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: B
    protected lateinit var viewModel: VM
    protected val remoteDataSource = RemoteDataSource()

    abstract fun getViewModel(): Class<VM>

    abstract fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): B

    abstract fun getFragmentRepository(): R

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getFragmentBinding(inflater, container)
        // getFragmentRepository runs on every call, but the factory is only used when the provider
        // holds no view model of this class yet.
        viewModel = ViewModelProvider(this, ViewModalFactory(getFragmentRepository())).get(getViewModel())
        return binding.root
    }

    /**
     * Opens the fragment over the current screen, on the back stack.
     */
    fun addFragment(fragment: Fragment) {
        requireActivity().supportFragmentManager.beginTransaction()
            .add(app.gartatix.android.R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * BACK closes the screen.
     */
    fun leftButtonHandle(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        if (leftButton == AMSTitleBar.LeftButtonType.BACK) fragment.parentFragmentManager.popBackStack()
    }
}
