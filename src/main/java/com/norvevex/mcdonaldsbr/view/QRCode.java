package com.norvevex.mcdonaldsbr.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.MessageBox;
import com.norvevex.mcdonaldsbr.view.helper.CameraPreview;
import com.norvevex.mcdonaldsbr.view.helper.LLBase;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class QRCode extends LLBase 
{
	/**
	 * Load the native library
	 */
	static 
	{
		// Runs once when the class is loaded, so the native library is in place before any
		// ImageScanner is created.
		System.loadLibrary("iconv");
	}
	/**
	 * View
	 */
	View v;
	/**
	 * Camera
	 */
	public static Camera camera;
	/**
	 * Camera preview
	 */
	CameraPreview preview; 
	/**
	 * Components
	 */
	TextView tvFlash; FrameLayout flCamera;
	/**
	 * Is dialog show
	 */
	boolean dialogShow = false;
	/**
	 * Image scanner
	 */
	ImageScanner imageScanner;
	/**
	 * SymbolSet
	 */
	SymbolSet symbolSet;
	/**
	 * Handler
	 */
	Handler handler;
	/**
	 * Light status
	 */
	boolean lightIsOn = false;	
	
	/**
     * Whether the system is previewing
     * 
     * True if preview has started
     * 
     * False if preview has stopped 
     */
    boolean previewing = true;
	
	/**
	 * Auto Focus
	 */
	private Runnable doAutoFocus = new Runnable() 
	{
	        public void run() 
	        {
	            try 
	            {
	                // autoFocusCallback posts this runnable again after 1000 ms, which refocuses
	                // in a loop. If autoFocus throws, the callback never runs and the loop ends.
	                camera.autoFocus(autoFocusCallback);
	            } 
	            catch (Exception e) 
	            {
	                e.printStackTrace();
	            }
	        }
	};
	
	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() 
	{
        public void onPreviewFrame(byte[] data, Camera camera) 
        {	
            Camera.Parameters parameters = camera.getParameters();
            parameters = lightOnOff(parameters);
            Camera.Size size = parameters.getPreviewSize();
            // Y800 is 8-bit grayscale, one byte per pixel, so a 640x480 frame is read as its first
            // 307200 bytes, the luminance plane.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);
            
            int result = imageScanner.scanImage(barcode);
            
            // A result of 0 means no symbol was found in this frame.
            if(result!=0)
            {    	
	        	symbolSet = imageScanner.getResults();
	        	
	            for(Symbol sym : symbolSet)
	            {
	                // dialogShow lets only the first decoded symbol act. It stays true after a
	                // successful launch, so later frames are ignored, and only the OK button of
	                // the invalid URL message clears it.
	                if(!dialogShow)
	                {
	                	dialogShow = true;
	                	
	                	try
	                	{
	                		Intent it = new Intent(Intent.ACTION_VIEW);
	                        // Uri.parse does not validate the text, so a value no activity can
	                        // open fails in startActivity and lands in the catch.
	                        it.setData(Uri.parse(sym.getData()));
	                        uiMain.startActivity(it);
	                	}
	                	catch(Exception e)
	                	{
	                		e.printStackTrace();
	                		
	                		// Mostra uma mensagem de URL inválida
	                		MessageBox.showAndReturn(uiMain, uiMain.getString(R.string.txt_url_invalida), uiMain.getString(R.string.txt_atencao), 0).setNeutralButton("OK", new DialogInterface.OnClickListener() {
	                			public void onClick(DialogInterface dialog, int which) {
	                				dialogShow = false;
	                			}
	                		}).show();
	                	}
	                }
	            }
            }
        }
    };
    
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() 
	{
       public void onAutoFocus(boolean success, Camera camera)
       {
            handler.postDelayed(doAutoFocus, 1000);
       }
	};
	
	public QRCode(UIMain p, Object o)
	{
		super(p, R.layout.view_qrcode);
		
		// The camera must be open before the CameraPreview that receives it is created.
		getCameraInstance();
		
		// Cria um evento
		this.handler = new Handler();
		
		// Cria a instancia do scanner de image
		this.imageScanner = new ImageScanner();
		// Scans every third column and row, trading accuracy for speed; symbology 0 applies the
		// setting to all symbol types.
		this.imageScanner.setConfig(0, Config.X_DENSITY, 3);
		this.imageScanner.setConfig(0, Config.Y_DENSITY, 3);
		
		preview = new CameraPreview(this.uiMain, camera, previewCallback, autoFocusCallback);
		
		// Obtém os componentes
		this.tvFlash = (TextView)findViewById(R.id.tvFlash);
		this.flCamera = (FrameLayout)findViewById(R.id.flCamera);
		
		this.flCamera.addView(preview);
		
		// Evento de click no componente de flash
		this.tvFlash.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Without a camera there is no torch to switch.
				if (camera == null)
					return;
				// Flips the flag first so lightOnOff writes torch or off to match, then restarts
				// the preview with the new parameters.
				lightIsOn = !lightIsOn;
				camera.setParameters(lightOnOff(camera.getParameters()));
				camera.startPreview();
			}
		});
			
		
		// Adiciona o evento de observer
		this.addLayoutObserver();
	}
	
	
	/**
	 * Add layout observer
	 */
	public void addLayoutObserver()
	{
		if(this.flCamera != null)
		{
			// Obtém a observadora
			ViewTreeObserver vto = this.flCamera.getViewTreeObserver();
			
			if(vto.isAlive())
			{
			    // Runs on every layout pass, so the display orientation follows each rotation
			    // while a camera is set.
			    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() 
					{
						// Se a câmera estiver setada
						if(camera != null)
						{
							// Rotaciona a câmera
							rotateCamera();
						}
					}
				}); 
			}
		}
	}
	
	 /**
     * Rotate camera
     */
    public void rotateCamera()
    {
    	// Se for portrait
    	if(Configuration.getOrientationScreen() == Configuration.Orientation.Portrait)
    	{
    		// Portrait turns the preview 90 degrees and any other orientation uses 0.
    		camera.setDisplayOrientation(90);
    	}else
    	{
    		camera.setDisplayOrientation(0); // Joga para horizontal
    	}
    }
	
	public void getCameraInstance()
	{
		
		try
		{	
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters(); 
			parameters = lightOnOff(parameters);
			
			
			// The 480x640 sizes are forced only when both preview dimensions are below them.
			// Otherwise the parameters, including the flash mode from lightOnOff, are not applied
			// here.
			if (parameters.getPreviewSize().width < 480 && parameters.getPreviewSize().height < 640)
			{
		        parameters.setPictureSize(480, 640);
		        parameters.setPreviewFormat(-3); 
		        parameters.setZoom(0);
		        parameters.setPreviewSize(480, 640);
				camera.setParameters(parameters);
			}
			
			camera.startPreview();
		} 
		catch (Exception e) 
		{
			// Mostra a mensagem de erro
			e.printStackTrace();
			// Only when no camera is left to preview with; the static one of an earlier visit
			// still serves.
			if (camera == null)
				MessageBox.showAndReturn(uiMain, uiMain.getString(R.string.txt_camera_indisponivel), uiMain.getString(R.string.txt_atencao), 0).setNeutralButton("OK", null).show();
		}
	}
	
	/**
	 * Turn on e turn off light
	 * @param parameters
	 */
	private Camera.Parameters lightOnOff(Camera.Parameters parameters)
	{
		if(this.lightIsOn)
        {
       		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH );
        }
        else
        {
        	parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
		
		return parameters;
	}
	
	/**
	 * On back screen
	 */
	@Override
	public void onBack() {
		// Back from the scanner returns to the news screen after the base handling.
		super.onBack();
		
		// Chama a tela de novidades
		this.uiMain.showInContent(UIMain.eView.Novidades);
	}
}
