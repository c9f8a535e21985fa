package mx.weldatec.Utility;

import androidx.core.content.FileProvider;

/*
 * Generic File Provider
 */

public class GenericFileProvider extends FileProvider {
}
