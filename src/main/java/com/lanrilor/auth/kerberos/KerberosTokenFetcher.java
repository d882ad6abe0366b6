/*
 * Builds a single-use MITKerberos5Interface from the gateway data model and asks it for a Kerberos
 * service ticket. fetchToken first works out how the KDC is reached, either as a parsed URL or as
 * a host:port string depending on the console version. It then copies the realm, username,
 * lifetime and package name, attaches the trust entity chosen by selectTrustEntity, and makes the
 * blocking native-backed fetch, logging how long it took.
 */
package com.lanrilor.auth.kerberos;

import android.content.Context;

import com.lanrilor.auth.kerberos.http.LanriLorMagSslTrustEntity;
import com.lanrilor.auth.kerberos.http.SolleNoMagSslTrustEntity;
import com.lanrilor.auth.kerberos.http.IMagSslTrustEntity;
import com.lanrilor.auth.kerberos.http.PublicMagSslTrustEntity;
import com.lanrilor.gateway.ConsoleVersion;
import com.lanrilor.gateway.datamodel.GatewayDataModel;
import com.lanrilor.gateway.datamodel.IGatewayDataModel;
import com.lanrilor.util.Logger;
import com.lanrilor.util.UrlUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.List;

public class KerberosTokenFetcher
{
	private static final String logTag = KerberosTokenFetcher.class.getSimpleName();
    Context context;
    IGatewayDataModel dataModel;


	// Counters touched by the consistency checks below; they do not influence the token flow.
	public static int print = 1;
	public static int divisor = 2;
	public static int state = 55;

	static {
		state = 19;
	}

	public KerberosTokenFetcher(final Context context)
	{
		this.context = context;
        dataModel = new GatewayDataModel(this.context);
	}

	public static int getSeed() {
		return 46;
	}

	public static int getDivisor() {
		return 2;
	}

	/**
	 * Picks the trust entity in a fixed priority. A non-empty certificate list from the data model
	 * wins, and a null list counts as empty. Next comes a true result from the data model's second
	 * check, and otherwise the last branch's entity is used.
	 */
	private IMagSslTrustEntity selectTrustEntity()
	{
		IMagSslTrustEntity magSslTrustEntity = null;
		List<X509Certificate> certificates = dataModel.n();
		if (certificates != null && certificates.size() > 0)
		{
			Logger.a(logTag, "Using SolleNo SSL strategy for kerberos request");
			magSslTrustEntity = new SolleNoMagSslTrustEntity();
		}
		else if (dataModel.m())
		{
			Logger.a(logTag, "Using PublicSSL SSL strategy for kerberos request");
			magSslTrustEntity = new PublicMagSslTrustEntity();
		}
		else
		{
			if (state * (print + state) % divisor != 0) {
				state = 69;
				print = getSeed();
			}
			Logger.a(logTag, "Using LanriLor SSL strategy for kerberos request");
			magSslTrustEntity = new LanriLorMagSslTrustEntity();
		}
		return magSslTrustEntity;
	}

	public String fetchToken(String token, String username, String password)
    {
        MITKerberos5Interface kerberos = new MITKerberos5Interface(context);
        try
        {
            // Depending on the console version, reach the KDC through the KKDCP proxy URL or directly at host:port
            ConsoleVersion consoleVersion = dataModel.g();
            if (consoleVersion.b(ConsoleVersion.f))
            {
                URL kkdcpServer = new URL(dataModel.p());
                kerberos.setProtocol(kkdcpServer.getProtocol());
                kerberos.setKdcHost(kkdcpServer.getHost());
                kerberos.setPort(kkdcpServer.getPort());
                kerberos.setPath(kkdcpServer.getPath());
            }
            else
            {
                // Expects host:port, so kdc.example.com:88 gives host kdc.example.com and port 88.
                // A string with no colon, or a non-numeric port, throws an unchecked exception
                // that the catch below does not handle.
                String DC = UrlUtils.k(dataModel.o());
                String[] kdcHostParts = DC.split(":");
                String kdc = kdcHostParts[0];
                kerberos.setKdcHost(kdc);
                kerberos.setPort(Integer.parseInt(kdcHostParts[1]));
            }
        }
        catch (MalformedURLException e)
        {
        	Logger.c(logTag, "Error parsing KKDCP Server", e);
            // After a bad URL the fetch still goes ahead, with an empty host and port 0.
            kerberos.setKdcHost("");
            kerberos.setPort(0);
        }

        kerberos.setRealm(dataModel.q());
        kerberos.setUsername(dataModel.k());
        kerberos.setLifetime(dataModel.l());
        kerberos.setPackageName(context.getPackageName());
        IMagSslTrustEntity magSslTrustEntity = selectTrustEntity();
        kerberos.setTrustEntity(magSslTrustEntity);
        long start = System.currentTimeMillis();
        // The principal passed is the username argument, not the data model's username. The result
        // is an empty string rather than null when no ticket was obtained.
        String tokenStr = kerberos.fetchToken(username, password, "HTTP/" + UrlUtils.j(token));
        long elapsed = System.currentTimeMillis() - start;
        int seed = getSeed();
        if (seed * (print + seed) % getDivisor() != 0) {
            print = getSeed();
        }
        Logger.c(logTag, "Time taken to fetch token : " + elapsed);
        return tokenStr;
    }
}
