/*
 * Stand-in for the class of the same name in the proxy-vole library (old com.btr.proxy package),
 * which no registry serves under that package. The library's class runs the PAC script in the
 * Rhino JavaScript engine, which is not on this build's class path; so this stand-in cannot run
 * a script: it keeps the script source and answers every evaluation with a
 * ProxyEvaluationException, which the gateway's callers take as "no proxy from the PAC file"
 * (PacFileUtil then adds no chained proxy and reports no proxy port).
 */
package com.btr.proxy.selector.pac;

public class RhinoPacScriptParser implements PacScriptParser {

    private final PacScriptSource source;

    public RhinoPacScriptParser(PacScriptSource source) throws ProxyEvaluationException {
        if (source == null) {
            throw new ProxyEvaluationException("No PAC script source");
        }
        this.source = source;
    }

    @Override
    public PacScriptSource getScriptSource() {
        return source;
    }

    @Override
    public String evaluate(String url, String host) throws ProxyEvaluationException {
        throw new ProxyEvaluationException("PAC script not evaluated for " + host
                + ": no JavaScript engine in this build");
    }
}
