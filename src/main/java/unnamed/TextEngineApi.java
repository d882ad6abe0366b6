/*
 * Abstract text engine calls for file path, range validity and modified state, with one lazily
 * created shared TextEngineImpl.
 */
package unnamed;

import com.privenex.engine.api.DocTypeApiBase;

public abstract class TextEngineApi extends DocTypeApiBase {

    //static instance
    public static TextEngineImpl instance;

    public static TextEngineApi getInstance() {
        TextEngineImpl current = instance;
        if (current == null) {
            // Rechecking under the class lock means concurrent first calls still create only one
            // TextEngineImpl.
            synchronized(TextEngineApi.class) {
                current = TextEngineApi.instance;
                if (current == null) {
                    current = new TextEngineImpl();
                    TextEngineApi.instance = current;
                }
            }
        }
        return current;
    }

    public abstract void setFilePath(String path);

    public abstract boolean isRangeValid(int range1, int range2);

    public abstract String getFilePath();

    public abstract boolean isModified();
}
