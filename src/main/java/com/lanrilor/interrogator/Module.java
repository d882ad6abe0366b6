/*
 * A lowest-priority task that, when run, collects each sampler's bytes in list order into one
 * memory buffer and saves them to the module's file through BinaryFileUtility. Writing and loading
 * are synchronized on the module. Subclasses can override prepare(), which runs before each write.
 * markClean() clears the dirty flag after a write attempt.
 */
package com.lanrilor.interrogator;

import android.content.Context;

import com.lanrilor.executor.priority.PriorityRunnableTask;
import com.lanrilor.util.BinaryFileUtility;
import com.lanrilor.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Performs the sampling of all the Sampler objects contained in the module and writes the samples to a file.
 *
 */
public abstract class Module extends PriorityRunnableTask
{
    private final File file;
    private final List<Sampler> samplers;
    private boolean dirty = false;
    private Context context = null;


    public Module(List<? extends Sampler> samplers, File file, Context ctx) {
        super(EnumPriorityRunnable.LOWEST);
        // Copied, so later changes to the caller's list do not change this module's samplers.
        this.samplers = new ArrayList<Sampler>(samplers);
        this.file = file;
        this.context = ctx;
    }

    /**
     * Returns a copy Of the list of module samplers
     */
    public List<Sampler> getSamplers()
    {
        // Callers get a copy, so adding to or removing from it leaves the module's own list
        // unchanged.
        return new ArrayList<Sampler>(samplers);
    }

    @Override
    public void run()
    {
        writeSamplesToFile();
    }

    public File getFile()
    {
        return file;
    }

    /**
     * Writes samples from its module samplers to a file.
     *
     */
    public synchronized final void writeSamplesToFile()
    {
        prepare();
        // With no samplers, the method returns before saving and before markClean(), so the file
        // is left as it was and the dirty flag keeps its value.
        if(samplers.size()== 0)
        {
            return;
        }


        ByteArrayOutputStream out = new ByteArrayOutputStream(512);



        for (Sampler sampler : samplers)
        {
            try
            {
                // A sampler that fails returns an empty array, so it adds zero bytes and the
                // remaining samplers are still written.
                out.write(sampler.getSampleBytes());
                out.flush();
            }
            catch (IOException e)
            {
                Logger.error("Error in writing a sample to the binary file: " + file.getName(), e);
            }

        }


        try
        {
            BinaryFileUtility.saveFile(context,file, out.toByteArray());
        }
        catch (IOException e)
        {
            Logger.error("Error in saving binary sample file: " + file.getName(), e);
        }

        // This runs even when saving failed, because that error is only logged.
        markClean();
    }

    /**
     * Loads the samples contained in a file.
     */
    public synchronized final byte[] loadFileBytes()
    {
        byte[] sampleData = null;
        try
        {
            sampleData = BinaryFileUtility.loadFile(context,file);
        }
        catch (FileNotFoundException e)
        {
            Logger.error("Could not find the passed sample file: " + file.getName(), e);
        }
        catch (IOException e)
        {
            Logger.error("Error in loading the passed sample file: " + file.getName(), e);
        }

        // Null when loading threw either caught exception.
        return sampleData;
    }

    /**
     * Adds a new sampler.
     *
     * @param sampler
     */
    public void addSampler(Sampler sampler)
    {
        // contains() uses Sampler.equals, which compares type ids, so a second sampler of a type
        // already present is ignored.
        if (sampler != null && !samplers.contains(sampler))
        {
            samplers.add(sampler);

        }
    }

    /**
     * Removes a sampler using its SamplerType.
     *
     * @param type to remove
     */
    public void removeSampler(SamplerType type)
    {
        int indexToRemove = -1;
        for (int i = 0; i < samplers.size(); i++)
        {
            if (samplers.get(i).getType().typeId == type.typeId)
            {
                indexToRemove = i;
                // At most one sampler is removed per call: the first one whose type id matches.
                break;
            }
        }

        if (indexToRemove > -1)
        {
            samplers.remove(indexToRemove);
        }
    }

    protected void prepare()
    {

    }

    protected void markClean()
    {
        setDirty(false);
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

}
