/*
 * Wraps one Velocity engine shared by every instance, plus a context owned by each instance.
 * Callers put values into the context, then merge renders a named template against it and returns
 * the result as a String. The engine is built once, from the velocity.properties classpath
 * resource, when the class loads. clear swaps in a fresh empty context so an instance can be
 * reused.
 */
package cn.edu.solvetro.levin.util;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.Properties;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.context.Context;

public class VelocityOper
{
	private Context ctx;

	private static VelocityEngine ve;

	public VelocityOper()
	{
		ctx = new VelocityContext();
	}

	static
	{
		Properties p = new Properties();
		try
		{
			// getResourceAsStream returns null when the resource is absent, so load then throws
			// and the catch below handles it.
			InputStream in = VelocityOper.class
					.getResourceAsStream("/velocity.properties");
			p.load(in);
			in.close();
			ve = new VelocityEngine();
			ve.init(p);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			// Rethrowing makes a failed engine setup a class-initialization failure, so no
			// instance runs with a null engine.
			throw new RuntimeException();
		}
	}

	public void put(String key, Object value)
	{
		ctx.put(key, value);
	}

	public Object get(String key)
	{
		return ctx.get(key);
	}

	public boolean containsKey(String key)
	{
		return ctx.containsKey(key);
	}

	public String merge(String template)
	{
		StringWriter out = new StringWriter();
		try
		{
			ve.mergeTemplate(template, ctx, out);
		} catch (Exception ex)
		{
			// a missing or broken template fails the call rather than giving partial output
			throw new RuntimeException(ex);
		}
		return out.toString();
	}
	
	public void clear()
	{
		ctx=new VelocityContext();
	}
}
