// Stands for the served ews-java-api 2.0 enum ExchangeVersion (its constants in the jar's order, no annotations, as the
// jar has them) plus the constants of the EWS library's fork that the app uses after them (Exchange2013, Exchange2016, Exchange2019).
package microsoft.exchange.webservices.data.core.enumeration.misc;

public enum ExchangeVersion {
    Exchange2007_SP1,
    Exchange2010,
    Exchange2010_SP1,
    Exchange2010_SP2,
    Exchange2013,
    Exchange2016,
    Exchange2019
}
