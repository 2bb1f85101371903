/*
 * Collects username and password, posts them to the store's login endpoint and, on success,
 * records the login in Prefs and tells the activity-scoped ProfileSharedViewModel through
 * loginAction. It closes itself only when isLoginScreenOpen was set, which it clears first;
 * otherwise it stays shown after a successful login. Title bar BACK closes it as well.
 */
package app.gartatix.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import app.gartatix.android.base.BaseFragment
import app.gartatix.android.databinding.FragmentLoginBinding
import app.gartatix.android.network.ApiData
import app.gartatix.android.network.ApiInterface
import app.gartatix.android.network.Resource
import app.gartatix.android.repository.LoginRepository
import app.gartatix.android.ui.viewmodel.LoginViewModel
import app.gartatix.android.ui.viewmodel.ProfileSharedViewModel
import app.gartatix.android.utililty.Prefs
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSTitleBarListener
import es.dmoral.toasty.Toasty

class LoginFragment :
    BaseFragment<LoginViewModel, FragmentLoginBinding, LoginRepository>(),
    AMSTitleBarListener {

    /**
     * Activity-scoped via activityViewModels, so every fragment of the activity shares this
     * instance and its flags.
     */
    private val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()

    override fun getViewModel(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLoginBinding = FragmentLoginBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): LoginRepository {
        return LoginRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        super.leftButtonHandle(leftButton, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is set by BaseFragment.onCreateView, which always runs before onViewCreated.
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading("Login")

        with(binding.btnLogin) {
            createButtonView("LOGIN")
            setOnClickListener {
                // Only the username is trimmed; the password is sent exactly as typed, spaces
                // included.
                val username = binding.etUsername.text.toString().trim()
                val password = binding.etPassword.text.toString()
                // Either field empty stops here with a toast and no request.
                if (username.isEmpty() || password.isEmpty()) {
                    Toasty.error(requireContext(), "Please enter username and password", Toast.LENGTH_SHORT).show()
                } else {
                    val defaultData = ApiData.getInstance().getDefaultData(requireContext())
                    // Requires the stored configuration to hold the login endpoint; the !! throws
                    // otherwise.
                    viewModel.login(defaultData.api_version_info?.api_ams_wc_post_login?.apiUrl!!, username, password)
                }
            }
        }

        // A customer found by the store is logged in, and the screen that opened login gets it back.
        viewModel.loginResponse.observe(viewLifecycleOwner) {
            // Every Failure, whatever its message, gets the wrong-credentials toast.
            if (it is Resource.Success) {
                Prefs.setBoolean(requireContext(), "isLoggedIn", true)
                // The answer's id entry, turned to a string, becomes the stored customer_id.
                Prefs.setString(requireContext(), "customer_id", it.value["id"].toString())
                profileSharedViewModel.loginAction.value = true
                // Clearing the flag before popping keeps a second success from popping another
                // screen.
                if (profileSharedViewModel.isLoginScreenOpen) {
                    profileSharedViewModel.isLoginScreenOpen = false
                    parentFragmentManager.popBackStack()
                }
            } else {
                Toasty.error(requireContext(), "Wrong username or password", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
