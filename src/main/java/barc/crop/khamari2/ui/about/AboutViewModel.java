/*
 * Holds no state or behaviour; the about screen requests it by class.
 */
package barc.crop.khamari2.ui.about;

import androidx.lifecycle.ViewModel;

public class AboutViewModel extends ViewModel {
}
