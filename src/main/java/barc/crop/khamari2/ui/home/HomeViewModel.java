package barc.crop.khamari2.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * Holds no state. It gives HomeFragment a lifecycle-scoped ViewModel to obtain.
 */
public class HomeViewModel extends ViewModel {
}
