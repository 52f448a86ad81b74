import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Each script function is a static body (_cN), a name registration (_iN) and, for some, a
 * constructor entry (_nN); _dcp and _dtN hold the function objects the bodies compare against.
 */
public class Installer extends NativeFunction implements Script
{
    
	private Installer _dcp;
	private Installer _dt3;
	private Installer _dt4;
	private Installer _dt8;
	private Installer _dt9;
	
	/**
	 * Body of copyFiles: copies every entry of folders from srcFolder into trgFolder+topFolder,
	 * collects the failures and reports them at the end.
	 */
	private static Object _c6(Installer funObj, Context cx, Scriptable parentScope, Scriptable thisObj, Object[] args) 
	{
	    // The activation holds this call's arguments and locals; it must be exited in the finally
	    // below, or later lookups resolve against a stale scope.
	    Scriptable epa0 = ScriptRuntime.createFunctionActivation(funObj, funObj.getParentScope(), args);
	    ScriptRuntime.enterActivationFunction(cx, epa0);
	    
	    try 
	    {
	        ScriptRuntime.setName(ScriptRuntime.bind(cx, epa0, "errors"), OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, epa0), cx, epa0, "errors");
	        // n is read once here, so entries added to folders during the loop are not copied.
	        ScriptRuntime.setName(ScriptRuntime.bind(cx, epa0, "n"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, epa0, "folders"), "length", cx), cx, epa0, "n");
	        
	        // Update progress bar..
	        Function nbioId26 = ScriptRuntime.getNameFunctionAndThis("updateProgressBar", cx, epa0);
	        Scriptable nbioT24 = ScriptRuntime.lastStoredScriptable(cx);
	        // If the name still resolves to the known function object, its body is called
	        // directly; otherwise the generic call is used, so a redefined updateProgressBar is
	        // still honoured. Both branches must pass the same arguments in the same order.
	        if (nbioId26 == funObj._dcp._dt8) 
	        {
	            // With an empty folders list this is the only progress update, reporting 0 of 0.
	            _c12(funObj._dcp._dt8, cx, funObj._dcp._dt8.getParentScope(), nbioT24, ScriptRuntime.name(cx, epa0, "holdOnMsg"), 0, OptRuntime.zeroObj, 0, ScriptRuntime.name(cx, epa0, "n"), 0, ScriptRuntime.emptyArgs);
	        }
	        else 
	        {
	            nbioId26.call(cx, epa0, nbioT24, new Object[]{ScriptRuntime.name(cx, epa0, "holdOnMsg"),OptRuntime.zeroObj,ScriptRuntime.name(cx, epa0, "n")});
	        }
	        
	        // Loop through folders and copy..
	        ScriptRuntime.setName(ScriptRuntime.bind(cx, epa0, "i"), OptRuntime.zeroObj, cx, epa0, "i");
	        
	        // Both n and i are looked up by name each pass, so anything that rebinds either
	        // changes the loop.
	        while (ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, epa0, "i"), ScriptRuntime.name(cx, epa0, "n"))) 
	        {
	            // try32 starts from the activation on every pass, so the catch scope of one
	            // failure never carries into the next.
	            Scriptable try32 = epa0;
	            try 
	            {
	                ScriptRuntime.setName(ScriptRuntime.bind(cx, epa0, "file"), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, epa0, "folders"), ScriptRuntime.name(cx, epa0, "i"), cx), cx, epa0, "file");
	                // The destination is plain concatenation: trgFolder "/opt/" and topFolder
	                // "App" give "/opt/App/", so trgFolder must already end with a separator.
	                ScriptRuntime.setName(ScriptRuntime.bind(cx, epa0, "ok"), OptRuntime.callN(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, epa0, "_Files"), "copy", cx), ScriptRuntime.lastStoredScriptable(cx), new Object[]{ScriptRuntime.name(cx, epa0, "srcFolder"),ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.name(cx, epa0, "trgFolder"), ScriptRuntime.name(cx, epa0, "topFolder"), cx), "/", cx),ScriptRuntime.name(cx, epa0, "file")}, cx, epa0), cx, epa0, "ok");
	                
	                // A falsy result is a recorded failure; a thrown error is only traced below
	                // and never reaches errors.
	                if (!ScriptRuntime.toBoolean(ScriptRuntime.name(cx, epa0, "ok"))) 
	                {
	                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, epa0, "errors"), "push", cx), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, epa0, "file"), cx, epa0);
	                }
	                
	                // Update progress bar..
		            Function nbioId28 = ScriptRuntime.getNameFunctionAndThis("updateProgressBar", cx, epa0);
		            Scriptable nbioT26 = ScriptRuntime.lastStoredScriptable(cx);
		            if (nbioId28 == funObj._dcp._dt8) 
		            {
		                // Progress uses i before it is advanced, so with 3 folders the updates
		                // read 0, 0, 1, 2 of 3. A pass that throws skips its update.
		                _c12(funObj._dcp._dt8, cx, funObj._dcp._dt8.getParentScope(), nbioT26, ScriptRuntime.name(cx, epa0, "holdOnMsg"), 0, ScriptRuntime.name(cx, epa0, "i"), 0, ScriptRuntime.name(cx, epa0, "n"), 0, ScriptRuntime.emptyArgs);
		            }
		            else 
		            {
		                nbioId28.call(cx, epa0, nbioT26, new Object[]{ScriptRuntime.name(cx, epa0, "holdOnMsg"),ScriptRuntime.name(cx, epa0, "i"),ScriptRuntime.name(cx, epa0, "n")});
		            }
	                
	            }
	            catch (JavaScriptException  | EvaluatorException  | EcmaError  e) 
	            {
	                RhinoException getter5 = e;
	                // The exception is bound to the script name "error" in a new scope so the
	                // trace message can read it.
	                Scriptable catchScope218 = ScriptRuntime.newCatchScope(getter5, null, "error", cx, try32);
	                try32 = ScriptRuntime.enterWith(catchScope218, cx, try32);
	                
	                // Trace error..
	                Function fn0 = ScriptRuntime.getNameFunctionAndThis("trace", cx, try32);
	                Scriptable thisObj0 = ScriptRuntime.lastStoredScriptable(cx);
	                if (fn0 == funObj._dcp._dt9) 
		            {
		                _c15(funObj._dcp._dt9, cx, funObj._dcp._dt9.getParentScope(), thisObj0, ScriptRuntime.add("Caught error in loop > ", ScriptRuntime.name(cx, try32, "error"), cx), 0, ScriptRuntime.emptyArgs);
		            }
		            else 
		            {
		                fn0.call(cx, try32, thisObj0, new Object[]{ScriptRuntime.add("Caught error in loop > ", ScriptRuntime.name(cx, try32, "error"), cx)});
		            }
	                
	                // Leaving the with scope restores the activation; skipping this would leave
	                // later lookups inside the catch scope.
	                epa0 = ScriptRuntime.leaveWith(try32);
	            }
	            
	            // IncrDecr
	            ScriptRuntime.nameIncrDecr(epa0, "i", 2);
	        }
	        
	        Function fn1 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, epa0);
            Scriptable thisObj1 = ScriptRuntime.lastStoredScriptable(cx);
            if (fn1 == funObj._dcp._dt4) 
            {
                _c14(funObj._dcp._dt4, cx, funObj._dcp._dt4.getParentScope(), thisObj1, "", 0, ScriptRuntime.emptyArgs);
            }
            else 
            {
                fn1.call(cx, epa0, thisObj1, new Object[]{""});
            }
            
            // Show errors if any..
	        Object getProp6 = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, epa0, "errors"), "length", cx);
	        
	        // Written as 0 < length, i.e. only when at least one copy returned a falsy result.
	        if (ScriptRuntime.cmp_LT(OptRuntime.zeroObj, getProp6)) 
	        {
	            Function fn2 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, epa0);
	            Scriptable thisObj2 = ScriptRuntime.lastStoredScriptable(cx);
	            if (fn2 == funObj._dcp._dt4) 
	            {
	                _c14(funObj._dcp._dt4, cx, funObj._dcp._dt4.getParentScope(), thisObj2, "\nError(s) occurred while installing files: ", 0, ScriptRuntime.emptyArgs);
	            }
	            else 
	            {
	                fn2.call(cx, epa0, thisObj2, new Object[]{"\nError(s) occurred while installing files: "});
	            }
	            
	            ScriptRuntime.setName(ScriptRuntime.bind(cx, epa0, "i"), OptRuntime.zeroObj, cx, epa0, "i");
	            
	            while (ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, epa0, "i"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, epa0, "errors"), "length", cx))) 
	            {
	                Function fn3 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, epa0);
		            Scriptable thisObj3 = ScriptRuntime.lastStoredScriptable(cx);
		            if (fn3 == funObj._dcp._dt4) 
		            {
		                _c14(funObj._dcp._dt4, cx, funObj._dcp._dt4.getParentScope(), thisObj3, ScriptRuntime.add(ScriptRuntime.add("Could not copy ", ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, epa0, "errors"), ScriptRuntime.name(cx, epa0, "i"), cx), cx), " to destination folder.", cx), 0, ScriptRuntime.emptyArgs);
		            }
		            else 
		            {
		                fn3.call(cx, epa0, thisObj3, new Object[]{ScriptRuntime.add(ScriptRuntime.add("Could not copy ", ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, epa0, "errors"), ScriptRuntime.name(cx, epa0, "i"), cx), cx), " to destination folder.", cx)});
		            }
		            
	                // IncrDecr
	                ScriptRuntime.nameIncrDecr(epa0, "i", 2);
	            }
	            
	            Function fn4 = ScriptRuntime.getNameFunctionAndThis("appDie", cx, epa0);
	            Scriptable thisObj4 = ScriptRuntime.lastStoredScriptable(cx);
	            if (fn4 == funObj._dcp._dt3) 
	            {
	                _c16(funObj._dcp._dt3, cx, funObj._dcp._dt3.getParentScope(), thisObj4, "Make sure you have write permissions in the target installation folder!", 0, ScriptRuntime.emptyArgs);
	            }
	            else 
	            {
	                fn4.call(cx, epa0, thisObj4, new Object[]{"Make sure you have write permissions in the target installation folder!"});
	            }
	        }
	        
	        // All ok!
	        Function fn5 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, epa0);
            Scriptable thisObj5 = ScriptRuntime.lastStoredScriptable(cx);
            if (fn5 == funObj._dcp._dt4) 
            {
                _c14(funObj._dcp._dt4, cx, funObj._dcp._dt4.getParentScope(), thisObj5, "-> Files copied.", 0, ScriptRuntime.emptyArgs);
            }
            else 
            {
                fn5.call(cx, epa0, thisObj5, new Object[]{"-> Files copied."});
            }
	        
	        return Undefined.instance;
	    }
	    finally 
	    {
	        ScriptRuntime.exitActivationFunction(cx);
	    }
	}
	private final void _i6(Context cx, Scriptable parentScope) 
	{
	    initScriptFunction(cx, parentScope, "copyFiles");
	}
	
	
	/** Function: configureWrapper **/
	private static Object _c7(Installer funObj, Context cx, Scriptable parentScope, Scriptable thisObj, Object[] args) 
	{
	    Object localVar46 = Undefined.instance;
	    Object localVar45 = Undefined.instance;
	    Object localVar47 = Undefined.instance;
	    
	    // Install path
        Object getProp1 = ScriptRuntime.add(ScriptRuntime.name(cx, parentScope, "trgFolder"), ScriptRuntime.name(cx, parentScope, "topFolder"), cx);
        
        // Read template
        Object barg0 = "wrapper.conf.tpl";
        // The template is read from the classpath, not from the install folder.
        Object getElem0 = OptRuntime.callName(new Object[]{barg0}, "readFileInClasspath", cx, parentScope);
        
        // The double negation makes this true only when the template came back null or undefined.
        if (!(!(getElem0 == null || Undefined.instance == getElem0))) 
        {
            Function fn0 = ScriptRuntime.getNameFunctionAndThis("appDie", cx, parentScope);
            Scriptable thisObj0 = ScriptRuntime.lastStoredScriptable(cx);
            if (fn0 == funObj._dcp._dt3) 
            {
                _c16(funObj._dcp._dt3, cx, funObj._dcp._dt3.getParentScope(), thisObj0, "Installer could not retrieve the configuration template file!", 0, ScriptRuntime.emptyArgs);
            }
            else 
            {
                fn0.call(cx, parentScope, thisObj0, new Object[]{"Installer could not retrieve the configuration template file!"});
            }
        }
        
        // Replace text
        Object getProp2 = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(getElem0, "replaceAll", cx), ScriptRuntime.lastStoredScriptable(cx), "__INSTALL_PATH__", getProp1, cx, parentScope);
        Object getProp5 = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(getProp2, "replaceAll", cx), ScriptRuntime.lastStoredScriptable(cx), "__SMARTFOXTYPE__", ScriptRuntime.name(cx, parentScope, "smartFoxType"), cx, parentScope);
        
        // Write
        Object getProp7 = OptRuntime.callName(new Object[]{ScriptRuntime.add(getProp1, "/Server/conf/wrapper.conf", cx), getProp5}, "writeFile", cx, parentScope);
        
        if (!(ScriptRuntime.toBoolean(getProp7))) 
        {
            Function fn1 = ScriptRuntime.getNameFunctionAndThis("appDie", cx, parentScope);
            Scriptable thisObj1 = ScriptRuntime.lastStoredScriptable(cx);
            if (fn1 == funObj._dcp._dt3) 
            {
                _c16(funObj._dcp._dt3, cx, funObj._dcp._dt3.getParentScope(), thisObj1, "Could not configure the wrapper service!\nMaybe you should check the install folder write permissions.", 0, ScriptRuntime.emptyArgs);
            }
            else 
            {
                fn1.call(cx, parentScope, thisObj1, new Object[]{"Could not configure the wrapper service!\nMaybe you should check the install folder write permissions."});
            }
        }
        
        // All ok
        Function fn2 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, parentScope);
        Scriptable thisObj2 = ScriptRuntime.lastStoredScriptable(cx);
        if (fn2 == funObj._dcp._dt4) 
        {
            _c14(funObj._dcp._dt4, cx, funObj._dcp._dt4.getParentScope(), thisObj2, "-> Application configured.", 0, ScriptRuntime.emptyArgs);
        }
        else 
        {
            fn2.call(cx, parentScope, thisObj2, new Object[]{"-> Application configured."});
        }
	    
	    return Undefined.instance;
	}
	private final void _i7(Context cx, Scriptable parentScope) 
	{
	    initScriptFunction(cx, parentScope, "configureWrapper");
	}
	/**
	 * Construct path: the body runs with a new object as this. A returned Scriptable other than
	 * undefined would replace it, but _c7 always returns undefined, so the new object is the
	 * result.
	 */
	private static Object _n7(Installer funObj, Context cx, Scriptable parentScope, 
			        Scriptable thisObj, Object[] args) 
	{
	    Scriptable result = funObj.createObject(cx, parentScope);
	    Object _val = _c7(funObj, cx, parentScope, result, args);
	    if (_val instanceof Scriptable && _val != Undefined.instance)
	    {
	        return (Scriptable) _val;
		}
	    return result;
	}
	
	
	/** Function: setUpFilePermissions **/
	private static Object _c8(Installer funObj, Context cx, Scriptable parentScope, Scriptable thisObj, Object[] args) 
	{
	    Object localVar48 = Undefined.instance;
	    
	    // Install path
        Object getProp1 = ScriptRuntime.add(ScriptRuntime.name(cx, parentScope, "trgFolder"), ScriptRuntime.name(cx, parentScope, "topFolder"), cx);
        
        // Only the truthiness of runCommand's result is checked. Any falsy value goes to appDie,
        // whose message says the files are already in place.
        if (!(ScriptRuntime.toBoolean(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "_Tools"), "runCommand", cx), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add("chmod -R 755 ", getProp1, cx), cx, parentScope)))) 
        {
            Function fn3 = ScriptRuntime.getNameFunctionAndThis("appDie", cx, parentScope);
            Scriptable thisObj0 = ScriptRuntime.lastStoredScriptable(cx);
            if (fn3 == funObj._dcp._dt3) 
            {
                _c16(funObj._dcp._dt3, cx, funObj._dcp._dt3.getParentScope(), thisObj0, ScriptRuntime.add(ScriptRuntime.add("Could not set file permissions in target folder: ", getProp1, cx),
                		 "\nApplication was installed but you may need to set file permissions manually.", cx), 0, ScriptRuntime.emptyArgs);
            }
            else 
            {
                fn3.call(cx, parentScope, thisObj0, new Object[]{ScriptRuntime.add(ScriptRuntime.add("Could not set file permissions in target folder: ", getProp1, cx), "\nApplication was installed but you may need to set file permissions manually.", cx)});
            }
        }
        
        // All ok
        Function fn4 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, parentScope);
        Scriptable thisObj1 = ScriptRuntime.lastStoredScriptable(cx);
        if (fn4 == funObj._dcp._dt4) 
        {
            _c14(funObj._dcp._dt4, cx, funObj._dcp._dt4.getParentScope(), thisObj1, "-> Permissions set.", 0, ScriptRuntime.emptyArgs);
        }
        else 
        {
            fn4.call(cx, parentScope, thisObj1, new Object[]{"-> Permissions set."});
        }
	    
	    return Undefined.instance;
	}
	private final void _i8(Context cx, Scriptable parentScope) 
	{
	    initScriptFunction(cx, parentScope, "setUpFilePermissions");
	}
	
	/**
	 * Same construct rule as _n7; _c8 also always returns undefined.
	 */
	private static Object _n8(Installer funObj, Context cx, Scriptable parentScope, 
			Scriptable thisObj, Object[] args) 
	{
		Scriptable result = funObj.createObject(cx, parentScope);
		Object _val = _c8(funObj, cx, parentScope, result, args);
		if (_val instanceof Scriptable && _val != Undefined.instance)
		{
			return (Scriptable) _val;
		}
		return result;
	}
}
