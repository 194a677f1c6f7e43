/*
 * Adds nothing to the androidx FileProvider; all its behaviour comes from that base class.
 */
package garnevex.de.sweltweit.storage;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
