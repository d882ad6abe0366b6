/*
 * Builds the javascript: URL body that is run in a rendered card page. The body is one anonymous
 * function, invoked at once, that sets up the environment and then adds a script element and a CSS
 * element. Their URLs use the roswellresource prefixes that RoswellResourceUrlRewriter serves.
 * Each part is read from a raw template and filled in with TextUtils.expandTemplate, which places
 * its arguments into ^1, ^2 and so on, in order. A template that fails to read is logged and adds
 * an empty string.
 */
package com.vmware.roswell.framework.rendering;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.vmware.roswell.framework.R;
import com.vmware.roswell.framework.etc.ResourceReader;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.logging.Logger;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Generates the Javascript that will be inserted into pages being rendered in order to
 * set up the environment and add the hero card script and stylesheet elements.
 */
public class JavascriptBuilder {

    /**
     * Wrapping the parts in a function that is invoked at once keeps their variables out of the
     * page's global scope.
     */
    private static final String javascriptPrefix = "javascript: (function () {\n";
    private static final String javascriptSuffix = "\n}());";

    /**
     * These ids are passed as ^1 to the script and CSS templates.
     */
    private static final String scriptElementId = "hero_card_javascript";
    private static final String cssElementId = "hero_card_css";

    /**
     * The injector sets this in the no-argument constructor, and the test constructor sets it
     * directly. It is needed to read the raw templates.
     */
    @Inject
    Context context;

    public JavascriptBuilder() {
        // Initialize Dagger injected fields for this class, the context is provided.
        DaggerInjector.getComponent().inject(this);
    }

    /**
     * This constructor is for unit tests.
     */
    @VisibleForTesting
    JavascriptBuilder(Context context) {
        this.context = context;
    }

    /**
     * Returns the Javascript contents that set up the environment and add the script and CSS elements.
     */
    String buildPageScript(String cardName, String cardRequest, String cardContent) {
        StringBuilder node = new StringBuilder();
        // The parts are joined in a fixed order: environment, then script element, then CSS
        // element.
        node.append(javascriptPrefix);
        node.append(buildEnvironment(cardName, cardRequest));
        node.append(buildScriptElement(cardContent));
        node.append(buildCssElement(cardContent));
        node.append(javascriptSuffix);
        return node.toString();
    }

    private String buildEnvironment(String cardName, String cardRequest) {
        String result = "";
        try {
            String template = ResourceReader.readRawResource(context, R.raw.js_environment_template);
            CharSequence s = TextUtils.expandTemplate(template, cardRequest, RoswellResourceUrlRewriter.imageUrlPrefix, "roswellframework://", cardName);
            result = s.toString();
        } catch (IOException x) {
            Logger.error(x, "Exception reading JS environment template");
        }
        return result;
    }

    private String buildScriptElement(String cardContent) {
        String result = "";
        try {
            String template = ResourceReader.readRawResource(context, R.raw.js_script_element_template);
            CharSequence s = TextUtils.expandTemplate(template, scriptElementId, RoswellResourceUrlRewriter.scriptUrlPrefix, cardContent);
            result = s.toString();
        } catch (IOException x) {
            Logger.error(x, "Exception reading JS script element template");
        }
        return result;
    }

    private String buildCssElement(String cardContent) {
        String result = "";
        try {
            String template = ResourceReader.readRawResource(context, R.raw.js_css_element_template);
            CharSequence s = TextUtils.expandTemplate(template, cssElementId, RoswellResourceUrlRewriter.cssUrlPrefix, cardContent);
            result = s.toString();
        } catch (IOException x) {
            Logger.error(x, "Exception reading JS CSS link element template");
        }
        return result;
    }
}
